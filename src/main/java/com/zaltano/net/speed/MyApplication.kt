/*
 * Application class that only inherits MultiDexApplication, which sets up multidex class loading
 * for the app.
 */
package com.zaltano.net.speed

import androidx.multidex.MultiDexApplication

class MyApplication : MultiDexApplication(){
}
