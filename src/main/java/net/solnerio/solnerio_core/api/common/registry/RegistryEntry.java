/*
 * Wraps an existing holder as a stand-alone reference under a fixed key, so it can be used as a
 * holder reference and also read as a typed supplier. Key checks, unwrapping and equality use only
 * the stored key. Value, binding state, tags, components and serialization checks are forwarded to
 * the wrapped holder, so each call reflects that holder's current state.
 */
package net.solnerio.solnerio_core.api.common.registry;

import com.mojang.datafixers.util.Either;

import java.util.Optional;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderOwner;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

import org.jspecify.annotations.NonNull;

/**
 * A stand-alone holder reference that delegates value, tag and component lookups to the wrapped holder.
 */
public class RegistryEntry<R, T extends R> extends Holder.Reference<R> implements Supplier<T> {

    protected final ResourceKey<R> key;
    private final Holder<R> holder;
    /**
     * Built once in the constructor, so unwrap returns the same object on every call; its left
     * side is the key, never the value.
     */
    private final Either<ResourceKey<R>, R> unwrapped;
    private final Optional<ResourceKey<R>> optionalKey;

    public RegistryEntry(ResourceKey<R> key, Holder<R> holder) {
        // The owner and value given to the superclass are null; value, binding and tag lookups
        // here go to the wrapped holder instead.
        super(Type.STAND_ALONE, null, key, null);
        this.key = key;
        this.holder = holder;
        this.unwrapped = Either.left(key);
        this.optionalKey = Optional.of(key);
    }

    @Override
    public T get() {
        return this.value();
    }

    @Override
    @SuppressWarnings("unchecked")
    public @NonNull T value() {
        // The cast is unchecked, so the caller must pair the key with a holder whose value really
        // is a T; otherwise the ClassCastException appears where the result is used.
        return (T) holder.value();
    }

    @Override
    public boolean isBound() {
        return this.holder.isBound();
    }

    @Override
    public boolean areComponentsBound() {
        return this.holder.areComponentsBound();
    }

    @Override
    public boolean is(Identifier id) {
        return id.equals(this.key.identifier());
    }

    @Override
    public boolean is(ResourceKey<R> key) {
        return key.equals(this.key);
    }

    @Override
    public boolean is(Predicate<ResourceKey<R>> predicate) {
        return predicate.test(this.key);
    }

    @Override
    public boolean is(TagKey<R> tag) {
        return holder.is(tag);
    }

    @Override
    @Deprecated
    public boolean is(Holder<R> holder) {
        return this.holder.is(holder);
    }

    @Override
    public @NonNull Stream<TagKey<R>> tags() {
        return this.holder.tags();
    }

    @Override
    public @NonNull DataComponentMap components() {
        return this.holder.components();
    }

    @Override
    public @NonNull Either<ResourceKey<R>, R> unwrap() {
        return this.unwrapped;
    }

    @Override
    public @NonNull Optional<ResourceKey<R>> unwrapKey() {
        return this.optionalKey;
    }

    @Override
    public @NonNull Kind kind() {
        return Kind.REFERENCE;
    }

    @Override
    public boolean canSerializeIn(HolderOwner<R> holderOwner) {
        return this.holder.canSerializeIn(holderOwner);
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        else if (object instanceof RegistryEntry<?, ?> reference) {
            // Keys are compared by reference, so two entries are equal only when they hold the
            // same key instance; hashCode follows the key to stay consistent.
            return this.key == reference.key;
        }
        else return object instanceof Holder<?> holder && holder.kind() == Kind.REFERENCE && holder.unwrapKey().orElse(null) == this.key;
    }

    @Override
    public int hashCode() {
        return this.key.hashCode();
    }
}
