package com.task;

/** Named only in the component list (com.components.ComponentClassList). */
public class TaskComponent {
}
