/*
 * Checks that bracketed reference links, made of entity, entityid, name and extraparams fields
 * separated by "##", read as "[type:name]", or with both flags true become anchors whose href
 * joins id, type and extra params with "|#|"; a message without links comes back unchanged.
 */
package com.talbevel.app.uilib;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A message's reference links read as "[type:name]", or as an anchor to the module when replaced.
 */
@RunWith(RobolectricTestRunner.class)
public class TalbevelReferenceLinkParserTest {

    @Test
    public void referenceLinksBecomeTheirTypeAndName() {
        TalbevelReferenceLinkParser parser = new TalbevelReferenceLinkParser(RuntimeEnvironment.getApplication());
        String message = "Read [entity:Topic##entityid:12##name:Fractions##extraparams:] before [entity:Quiz##entityid:7##name:Test 1##extraparams:x].";

        assertEquals("Read [Topic:Fractions] before [Quiz:Test 1].", parser.ParseReferenceLinkMessage(message, false, false).toString());
        // The first link's empty extra params leave its href ending in "|#|", while the second
        // ends in "x".
        assertEquals("Read <a href=\"12|#|Topic|#|\">[Topic:Fractions]</a> before <a href=\"7|#|Quiz|#|x\">[Quiz:Test 1]</a>.",
                parser.ParseReferenceLinkMessage(message, true, true).toString());
        assertEquals("no links", parser.ParseReferenceLinkMessage("no links", false, false).toString());
    }
}
