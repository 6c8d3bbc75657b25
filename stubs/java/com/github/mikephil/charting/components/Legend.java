// Stand-in for MPAndroidChart 3.0.x (com.github.PhilJay:MPAndroidChart, JitPack), which no registry serves:
// the chart's legend, which the only chart in the app switches off; this stand-in never draws one.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
