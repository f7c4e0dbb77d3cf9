package com.pribebex.draviewer;

// only used to trigger data binding generation
public class DataBindingTriggerClass {
}
