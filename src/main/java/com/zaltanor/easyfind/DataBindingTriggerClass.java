package com.zaltanor.easyfind;

/**
 * Trigger class for the data binding annotation processing.
 */
public class DataBindingTriggerClass {
}
