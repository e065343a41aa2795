package com.example.threelibrary.model;

import java.io.Serializable;
import java.util.List;

/**
 * The track of one day (categoryId: days before today) as lines of point groups.
 */
public class TrackList implements Serializable {
    private int categoryId;
    private List<PolyLine> polyLineList;

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public List<PolyLine> getPolyLineList() {
        return polyLineList;
    }

    public void setPolyLineList(List<PolyLine> polyLineList) {
        this.polyLineList = polyLineList;
    }

    /**
     * One line of the track, in groups of points.
     */
    public static class PolyLine implements Serializable {
        public List<Group> pointGroupList;

        public List<Group> getPointGroupList() {
            return pointGroupList;
        }

        public void setPointGroupList(List<Group> pointGroupList) {
            this.pointGroupList = pointGroupList;
        }
    }

    /**
     * A run of consecutive points of a track line.
     */
    public static class Group implements Serializable {
        private List<SuperBean> pointList;

        public List<SuperBean> getPointList() {
            return pointList;
        }

        public void setPointList(List<SuperBean> pointList) {
            this.pointList = pointList;
        }
    }
}
