// Stand-in for MPAndroidChart 3.0.x (com.github.PhilJay:MPAndroidChart, JitPack), which no registry serves:
// a highlighted value; the app only ever clears highlights, so it carries nothing.
package com.github.mikephil.charting.highlight;

public class Highlight {
}
