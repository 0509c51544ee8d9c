package com.talnelor.splashplayertvboxapp.activity

/***
 * app内购买
 */
class APPInPurchaseActivity : BaseActivity()
