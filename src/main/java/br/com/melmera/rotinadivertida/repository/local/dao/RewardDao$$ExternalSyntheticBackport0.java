/*
 * Declares an empty public final class with no fields or methods.
 */
package br.com.melmera.rotinadivertida.repository.local.dao;

public final class RewardDao$$ExternalSyntheticBackport0 {
}
