package com.obsavel.VsCommunity.Api;

/**
 * Progress sink of a community request: told when it starts and of each chunk read.
 */
public interface VSCommunityUI {
    void OnVideoShowInitUI();

    void OnVideoShowUpdateUI(int size);
}
