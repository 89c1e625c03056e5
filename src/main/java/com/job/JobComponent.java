package com.job;

/** Named only in the component list (com.components.ComponentClassList). */
public class JobComponent {
}
