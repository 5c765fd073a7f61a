/*
 * Abstract marker base for toolbar sub-pages, adding no behavior.
 */
package com.gardeno.insurance.ui.activity;

abstract public class SubPageActivity extends AbsToolbarActivity {
}
