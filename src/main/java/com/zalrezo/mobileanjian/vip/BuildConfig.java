package com.zalrezo.mobileanjian.vip;

/**
 * Build constants of the app.
 * <p>
 * Build variants are told apart by the mere presence of a field, which callers look up by reflection
 * (HIDE_TENGXUN_GAME, HIDE_FIND_PAGE_GAME_ITEM_TO_FENGWO, HIDE_FIND_PAGE_GAME_ITEM_TO_GAME). This build declares
 * none of them, so no tab and no find-page game item is hidden.
 */
public final class BuildConfig {

    private BuildConfig() {
    }
}
