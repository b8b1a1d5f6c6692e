package com.lorvidex.brokentagfixer.core;

/**
 * Un candidat classé. {@code why} rend le résultat auditable.
 */
public record ScoredCandidate(String itemId, double score, String why) {}
