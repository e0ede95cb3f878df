/*
 * Gson model of the map list reply. MapFragment reads it and iterates getData() as ShowMap
 * entries.
 */
package com.talsavia.jtsmith.ui.maps;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.talsavia.jtsmith.data.models.BaseResponse;

/**
 * Reply of Shows/GetShowMaps: {"status":200,"message":"...","data":[{"mapId":1,"mapName":"...",
 * "mapUrl":"..."}]}.
 */
public class MapResponse extends BaseResponse<MapResponse.ShowMap> {

    /**
     * One map of the show.
     */
    public static class ShowMap {

        /**
         * Only fields marked Expose take part when Gson is set to require that annotation. The id
         * is boxed, so a missing id stays null.
         */
        @Expose
        @SerializedName("mapId")
        private Integer mapId;
        @Expose
        @SerializedName("mapName")
        private String mapName;
        @Expose
        @SerializedName("mapUrl")
        private String mapUrl;

        public Integer getMapId() {
            return mapId;
        }

        public String getMapName() {
            return mapName;
        }

        /**
         * May be null or empty; MapFragment drops such maps before building pages.
         */
        public String getMapUrl() {
            return mapUrl;
        }
    }
}
