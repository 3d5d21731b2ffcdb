// Stand-in for MPAndroidChart's Description (not served by any registry): the charts draw no description text.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
