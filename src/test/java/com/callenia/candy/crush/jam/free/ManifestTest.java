/*
 * Parses the app manifest and checks that the first permission element and the first
 * uses-permission element both carry the android:name of Manifest.permission.C2D_MESSAGE, so the
 * declared permission and the requested one stay the same.
 */
package com.callenia.candy.crush.jam.free;

import static org.junit.Assert.assertEquals;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ManifestTest {
    @Test
    public void c2dPermissionIsDeclaredAndUsed() throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Without namespace awareness, getAttributeNS would not match the android-prefixed name
        // attribute.
        factory.setNamespaceAware(true);
        Document manifest = factory.newDocumentBuilder().parse(new File("src/main/AndroidManifest.xml"));
        for (String tag : new String[] {"permission", "uses-permission"}) {
            // If the manifest has no such tag, item(0) is null and the test fails on the next
            // line.
            Element element = (Element) manifest.getElementsByTagName(tag).item(0);
            assertEquals(Manifest.permission.C2D_MESSAGE,
                    element.getAttributeNS("http://schemas.android.com/apk/res/android", "name"));
        }
    }
}
