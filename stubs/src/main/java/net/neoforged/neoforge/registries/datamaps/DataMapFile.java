// Stand-in for NeoForge's DataMapFile: a data map file and a generic encoder for it.
package net.neoforged.neoforge.registries.datamaps;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.lang.reflect.RecordComponent;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.neoforged.neoforge.common.conditions.WithConditions;

public record DataMapFile<T, R>(boolean replace, Map<Either<TagKey<R>, ResourceKey<R>>, Optional<WithConditions<DataMapEntry<T>>>> values,
        List<Either<TagKey<R>, ResourceKey<R>>> remove) {

    /**
     * Unlike NeoForge, which builds this codec from the data map type's own value codec and can
     * also decode, this stub ignores both arguments and can only encode, walking the value's
     * runtime type by reflection.
     */
    public static <T, R> Codec<DataMapFile<T, R>> codec(ResourceKey<Registry<R>> registry, DataMapType<R, T> type) {
        return new Codec<>() {
            @Override
            public <J> DataResult<J> encodeStart(DynamicOps<J> ops, DataMapFile<T, R> file) {
                try {
                    return DataResult.success(encode(ops, file));
                } catch (RuntimeException e) {
                    // Any encoding failure, such as an unregistered or unsupported value, comes
                    // back as an error result carrying only the exception message, not as a thrown
                    // exception.
                    return DataResult.error(e.getMessage());
                }
            }
        };
    }

    // Records become maps of their components, leaving out empty optionals; registered values become their ids.
    private static <J> J encode(DynamicOps<J> ops, Object value) {
        if (value instanceof Boolean bool) {
            return ops.createBoolean(bool);
        } else if (value instanceof Number number) {
            return ops.createNumeric(number);
        } else if (value instanceof String || value instanceof Identifier) {
            return ops.createString(value.toString());
        } else if (value instanceof Enum<?> constant) {
            return ops.createString(constant.name().toLowerCase(Locale.ROOT));
        } else if (value instanceof ResourceKey<?> key) {
            return ops.createString(key.identifier().toString());
        } else if (value instanceof TagKey<?> tag) {
            return ops.createString("#" + tag.location());
        } else if (value instanceof Holder<?> holder) {
            return encode(ops, holder.unwrap().map(key -> key, direct -> direct));
        } else if (value instanceof Either<?, ?> either) {
            return encode(ops, either.map(left -> left, right -> right));
        } else if (value instanceof WithConditions<?> withConditions) {
            return encode(ops, withConditions.carrier());
        } else if (value instanceof Collection<?> collection) {
            return ops.createList(collection.stream().map(element -> encode(ops, element)));
        } else if (value instanceof Map<?, ?> map) {
            Map<J, J> encoded = new LinkedHashMap<>();
            map.forEach((key, element) -> putPresent(ops, encoded, encode(ops, key), element));
            return ops.createMap(encoded);
        } else if (value instanceof Record record) {
            Map<J, J> encoded = new LinkedHashMap<>();
            for (RecordComponent component : record.getClass().getRecordComponents()) {
                putPresent(ops, encoded, ops.createString(component.getName()), read(component, record));
            }
            return ops.createMap(encoded);
        } else if (value != null && ops instanceof RegistryOps<J> registryOps) {
            return encode(ops, registryOps.keyOf(value).orElseThrow(() -> new IllegalArgumentException("Unregistered value " + value)));
        }
        throw new IllegalArgumentException("Cannot encode " + value);
    }

    private static <J> void putPresent(DynamicOps<J> ops, Map<J, J> encoded, J key, Object element) {
        if (element instanceof Optional<?> optional) {
            optional.ifPresent(present -> encoded.put(key, encode(ops, present)));
        } else {
            encoded.put(key, encode(ops, element));
        }
    }

    private static Object read(RecordComponent component, Record record) {
        try {
            return component.getAccessor().invoke(record);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
