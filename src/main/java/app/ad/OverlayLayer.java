package app.ad;

import android.view.View;

/**
 * The layer an overlay ad is placed in: its root view, and the ids of the views in it that the ad fills.
 */
public class OverlayLayer {

    private final ViewBinder binder;

    public OverlayLayer(ViewBinder binder) {
        this.binder = binder;
    }

    public View getView() {
        return binder.root;
    }

    public ViewBinder getBinder() {
        return binder;
    }

    /** The id of the view in the layer that holds the ad's content. */
    public int getAdViewId() {
        return binder.containerId;
    }

    /** The ids of an ad layout's views, set under the names each layout uses. */
    public static class ViewBinder {

        public final View root;
        public int actionId;
        public int containerId;
        public int rowId;
        public int subtitleId;
        public int titleId;
        public int imageId;

        public ViewBinder(View root) {
            this.root = root;
        }

        public OverlayLayer getLayer() {
            return new OverlayLayer(this);
        }

        public void setLabelId(int id) {
            actionId = id;
        }

        public void setActionButton(int id) {
            actionId = id;
        }

        public void setCallToActionId(int id) {
            actionId = id;
        }

        public void setImageContainerId(int id) {
            containerId = id;
        }

        public void setContainer(int id) {
            containerId = id;
        }

        public void setMediaContainerId(int id) {
            containerId = id;
        }

        public void bind(int id) {
            containerId = id;
        }

        public void setActionRowId(int id) {
            rowId = id;
        }

        public void setImageRow(int id) {
            rowId = id;
        }

        public void setButtonContainerId(int id) {
            rowId = id;
        }

        public void setSubtitle(int id) {
            subtitleId = id;
        }

        public void setSourceId(int id) {
            subtitleId = id;
        }

        public void setTitle(int id) {
            titleId = id;
        }

        public void setTitleId(int id) {
            titleId = id;
        }

        public void setImage(int id) {
            imageId = id;
        }
    }
}
