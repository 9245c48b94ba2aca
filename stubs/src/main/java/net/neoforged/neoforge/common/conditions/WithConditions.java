// Stand-in for NeoForge's WithConditions, without conditions.
package net.neoforged.neoforge.common.conditions;

public record WithConditions<A>(A carrier) {
}
