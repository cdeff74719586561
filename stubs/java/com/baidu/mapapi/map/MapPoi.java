// Stand-in for the Baidu Map SDK's MapPoi. The stand-in map shows no points of interest, so
// OnMapClickListener.onMapPoiClick is never called.
package com.baidu.mapapi.map;

public final class MapPoi {

    private MapPoi() {
    }
}
