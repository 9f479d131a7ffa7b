package com.zenvoZo.activity.shoppingActivity

import android.app.Activity
import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import com.zenvoZo.R

/**
 * The options menu of the shop's cart, order, wishlist and address screens: the bottom-nav entries
 * to the other shop screens, without the home screen's action icons and without the screen's own
 * entry ([own]).
 */
internal fun Activity.inflateShopMenu(menu: Menu?, own: Int) {
    menuInflater.inflate(R.menu.bottom_nav_menu, menu)
    for (id in intArrayOf(R.id.actionWishlist, R.id.actionShoppingSearch, R.id.actionShopingCart, own))
        menu?.findItem(id)?.isVisible = false
}

/** Handles a tap on that menu (up closes the screen); false for an item it does not handle. */
internal fun Activity.shopMenuSelected(item: MenuItem, own: Int): Boolean {
    val target = when (item.itemId) {
        android.R.id.home -> {
            finish()
            return true
        }
        own -> return false
        R.id.navigationHome -> ShopHomeActivity::class.java
        R.id.navigationCart -> ShopCartActivity::class.java
        R.id.navigationOrder -> ShopAllOrderActivity::class.java
        R.id.navigationWishlist -> ShopWishlistActivity::class.java
        R.id.navigationAddressList -> ShopAllAddressActivity::class.java
        else -> return false
    }
    val intent = Intent(applicationContext, target)
    if (target == ShopHomeActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
    startActivity(intent)
    return true
}
