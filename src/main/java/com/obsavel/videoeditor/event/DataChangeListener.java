package com.obsavel.videoeditor.event;

/**
 * Receives the events of the codes it is registered for with EventCenter.
 */
public interface DataChangeListener {
    /**
     * Called on the main thread, which is where EventCenter.post delivers.
     */
    void onDataChanged(DataChangeEvent event);
}
