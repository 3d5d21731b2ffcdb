package br.com.melmera.rotinadivertida;

/**
 * Empty class referenced by Data Binding.
 */
public class DataBindingTriggerClass { }
