/*
 * Declares no methods; implementing it adds a type but no behavior.
 */
package com.talbevel.app.interfaces;

public interface DownloadZipTaskListener {
}
