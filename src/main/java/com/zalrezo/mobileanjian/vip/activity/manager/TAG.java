/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.zalrezo.mobileanjian.vip.activity.manager;

class TAG {
}
