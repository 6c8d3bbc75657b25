// Stand-in for MPAndroidChart 3.0.x (com.github.PhilJay:MPAndroidChart, JitPack), which no registry serves:
// the chart's description text, which carries no text in this stand-in and so is never drawn.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
