/*
 * Extends FileProvider with no added code, so the app has its own provider class name.
 */
package oosc.bihar.com.bihargovt.classes;

import android.support.v4.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
