/*
 * Checks which module_label column ModuleLabelSingleton.getCurrentLocale picks for the language
 * Robolectric's qualifiers set: "es" maps to "sp", "ar" to "ar", and "de", which has no column,
 * falls back to "en".
 */
package com.talbevel.app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The menu labels are read from the module_label column of the device language.
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleLabelSingletonTest {

    @Test
    @Config(qualifiers = "es")
    public void spanishReadsTheSpColumn() {
        // The column suffix for Spanish is "sp", not the language code "es".
        assertEquals("sp", ModuleLabelSingleton.getCurrentLocale(RuntimeEnvironment.getApplication()));
    }

    @Test
    @Config(qualifiers = "ar")
    public void arabicReadsItsOwnColumn() {
        assertEquals("ar", ModuleLabelSingleton.getCurrentLocale(RuntimeEnvironment.getApplication()));
    }

    @Test
    @Config(qualifiers = "de")
    public void aLanguageWithoutAColumnReadsEnglish() {
        assertEquals("en", ModuleLabelSingleton.getCurrentLocale(RuntimeEnvironment.getApplication()));
    }
}
