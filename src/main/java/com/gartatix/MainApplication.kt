/*
 * Sets up the React Native runtime for the app process. The host supplies the native packages, the
 * entry module and the bundle path. The application forwards create and configuration events to
 * Expo's lifecycle dispatcher. On each bundle request, a bundle found in the cache directory is
 * copied into the files directory, and that copy is used instead of the packaged asset.
 */
package com.gartatix

import android.app.Application
import android.content.res.Configuration
import android.util.Log
import com.facebook.react.PackageList
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.defaults.DefaultReactHost
import com.facebook.react.defaults.DefaultReactNativeHost
import com.facebook.soloader.SoLoader
import com.microsoft.codepush.react.CodePush
import expo.modules.ApplicationLifecycleDispatcher
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

@Suppress("ImplicitNullableNothingType", "DEPRECATION")
class MainApplication : Application(), ReactApplication {

  override val reactNativeHost: ReactNativeHost =
      object : DefaultReactNativeHost(this) {
        override fun getPackages(): List<ReactPackage> {
          val packages = PackageList(this).packages
          // Packages that cannot be autolinked yet can be added manually here
          // 移除 CodePush 包
          val iterator = packages.iterator()
          // Removing through the iterator avoids changing the list while it is being walked. It
          // leaves only the CodePush package added below, which is built with the key and server
          // URL from resources.
          while (iterator.hasNext()) {
              if (iterator.next() is CodePush) {
                iterator.remove()
             }
          }
          packages.add(MyAppPackage());
          packages.add(CodePush(resources.getString(R.string.CodePushDeploymentKey), applicationContext, false, resources.getString(R.string.ServerUrl)));
          return packages
        }

        override fun getJSMainModuleName(): String = "index"

        override fun getJSBundleFile(): String {
            var file = File(applicationContext.cacheDir, "index.android.bundle")
            val destFile = File(applicationContext.filesDir, "index.android.bundle")
            // A cached bundle is promoted on every call, and because FileOutputStream truncates
            // destFile, the new copy fully replaces any older one.
            if (file.exists()) {
                try {
                    copyFile(file, destFile)
                    System.out.println("File copied successfully")
                } catch (e: IOException) {
                    e.printStackTrace()
                    // A failed copy may leave a partial file, so it is removed. The method then
                    // returns the packaged asset, even if an earlier promoted bundle existed.
                    destFile.delete()
                }
            }
            Log.e("TAG1111", "file.exists()：" + destFile.exists());
            if (destFile.exists()) {
                // The cache copy is deleted only after a successful copy, so a later call finds
                // nothing to promote and returns destFile directly.
                if (file.exists()) {
                  try {
                    file.delete();
                    System.out.println("cacheFile delete successfully");
                  } catch (e: IOException) {
                    e.printStackTrace()
                  }
                }
             return destFile.path;
            } else {
              return "assets://index.android.bundle";
            }   
        }
        
        override val isNewArchEnabled: Boolean
          get() = false
        override val isHermesEnabled: Boolean?
          get() = true

        override fun getUseDeveloperSupport(): Boolean = false

      }

  override val reactHost: ReactHost
    get() = DefaultReactHost.getDefaultReactHost(applicationContext, reactNativeHost)

  override fun onCreate() {
      super.onCreate()
      SoLoader.init(this, false)
      ApplicationLifecycleDispatcher.onApplicationCreate(this)
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        ApplicationLifecycleDispatcher.onConfigurationChanged(this, newConfig)
  }

  @Throws(IOException::class)
  fun copyFile(source: File, dest: File) {
      // Both channels are closed by use even if transferFrom throws, and the IOException then
      // reaches the caller.
      FileInputStream(source).channel.use { from ->
          FileOutputStream(dest).channel.use { to -> to.transferFrom(from, 0, from.size()) }
      }
  }
}
