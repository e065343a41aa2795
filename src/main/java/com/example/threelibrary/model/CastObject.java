package com.example.threelibrary.model;

import com.android.cast.dlna.core.ICast;

/**
 * What can be cast to a DLNA renderer.
 */
public class CastObject {
    /**
     * A video: its address, an id and the title the renderer shows.
     */
    public static class CastVideo implements ICast {
        private final String uri;
        private final String id;
        private final String name;

        private CastVideo(String uri, String id, String name) {
            this.uri = uri;
            this.id = id;
            this.name = name;
        }

        public static CastVideo newInstance(String uri, String id, String name) {
            return new CastVideo(uri, id, name);
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getUri() {
            return uri;
        }

        @Override
        public String getName() {
            return name;
        }
    }
}
