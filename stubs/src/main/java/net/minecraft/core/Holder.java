// Stand-in for Minecraft's Holder: a registry value reached through its key.
package net.minecraft.core;

import com.mojang.datafixers.util.Either;

import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.core.component.DataComponentMap;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Holder<T> {

    T value();

    boolean isBound();

    boolean areComponentsBound();

    boolean is(Identifier id);

    boolean is(ResourceKey<T> key);

    boolean is(Predicate<ResourceKey<T>> predicate);

    boolean is(TagKey<T> tag);

    @Deprecated
    boolean is(Holder<T> holder);

    Stream<TagKey<T>> tags();

    DataComponentMap components();

    Either<ResourceKey<T>, T> unwrap();

    Optional<ResourceKey<T>> unwrapKey();

    Kind kind();

    boolean canSerializeIn(HolderOwner<T> owner);

    enum Kind {
        REFERENCE
    }

    class Reference<T> implements Holder<T> {

        private final HolderOwner<T> owner;
        private final ResourceKey<T> key;
        private final T value;

        protected Reference(Type type, HolderOwner<T> owner, ResourceKey<T> key, T value) {
            this.owner = owner;
            this.key = key;
            this.value = value;
        }

        @Override
        public T value() {
            if (this.value == null) {
                throw new IllegalStateException("Trying to access unbound value '" + this.key + "'");
            }
            return this.value;
        }

        @Override
        public boolean isBound() {
            return this.value != null;
        }

        @Override
        public boolean areComponentsBound() {
            return this.isBound();
        }

        @Override
        public boolean is(Identifier id) {
            return id.equals(this.key.identifier());
        }

        @Override
        public boolean is(ResourceKey<T> key) {
            return key == this.key;
        }

        @Override
        public boolean is(Predicate<ResourceKey<T>> predicate) {
            return predicate.test(this.key);
        }

        @Override
        public boolean is(TagKey<T> tag) {
            // Always false in this stub; Minecraft checks the bound tag set and throws if tags
            // were never bound.
            return false;
        }

        @Override
        public boolean is(Holder<T> holder) {
            return holder.is(this.key);
        }

        @Override
        public Stream<TagKey<T>> tags() {
            // Always empty in this stub; Minecraft streams the bound tags and throws if none were
            // bound.
            return Stream.empty();
        }

        @Override
        public DataComponentMap components() {
            // Empty in this stub; Minecraft returns the bound components and throws when they are
            // not bound yet.
            return DataComponentMap.EMPTY;
        }

        @Override
        public Either<ResourceKey<T>, T> unwrap() {
            return Either.left(this.key);
        }

        @Override
        public Optional<ResourceKey<T>> unwrapKey() {
            return Optional.of(this.key);
        }

        @Override
        public Kind kind() {
            return Kind.REFERENCE;
        }

        @Override
        public boolean canSerializeIn(HolderOwner<T> owner) {
            return this.owner.canSerializeIn(owner);
        }

        protected enum Type {
            STAND_ALONE
        }
    }
}
