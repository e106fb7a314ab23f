#!/bin/sh
set -e
res="-S src/main/res"
for aar in target/dependency/*.aar; do
  unzip -qo "$aar" -d "${aar%.aar}"
  unzip -qo "${aar%.aar}/classes.jar" -d target/classes
  [ ! -d "${aar%.aar}/res" ] || res="$res -S ${aar%.aar}/res"
done
mkdir -p target/gen
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  $res -F target/app.ap_ -J target/gen --extra-packages android.support.v7.appcompat
java -cp "$1" src/build/DaoSchema.java target/gen > /dev/null
