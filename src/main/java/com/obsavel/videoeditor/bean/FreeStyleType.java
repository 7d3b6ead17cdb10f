package com.obsavel.videoeditor.bean;

import java.util.List;
import java.util.Map;

/**
 * The freestyle placements (res/raw/collage_freestyle), keyed by photo count: for each photo its
 * centre as fractions of the area, its rotation in degrees and its size as a fraction of the width.
 */
public class FreeStyleType {
    /**
     * Keys are photo counts as strings, e.g. "3" for three photos.
     */
    private Map<String, FreeStyleItem> map;

    public Map<String, FreeStyleItem> getMap() {
        return map;
    }

    public static class FreeStyleItem {
        /**
         * One entry per photo.
         */
        private List<FreeStyleData> list;

        public List<FreeStyleData> getList() {
            return list;
        }

        public static class FreeStyleData {
            private Center center;
            private int rotate;
            /**
             * A fraction of the area's width, e.g. 0.4 on a 1000 px wide area gives 400 px.
             */
            private float size;

            public Center getCenter() {
                return center;
            }

            public int getRotate() {
                return rotate;
            }

            public float getSize() {
                return size;
            }
        }

        public static class Center {
            /**
             * Fractions of the area, e.g. x 0.5 and y 0.5 is the middle.
             */
            private float x;
            private float y;

            public float getX() {
                return x;
            }

            public float getY() {
                return y;
            }
        }
    }
}
