/*
 * Subclasses androidx FileProvider without adding or overriding any behavior.
 */
package com.brimefen;

import androidx.core.content.FileProvider;

public class AppFileProvider extends FileProvider {
}
