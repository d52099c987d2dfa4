#!/usr/bin/env bash
# Called by the pom (generate-sources): unpacks the AARs' classes onto the classpath, runs Debian's
# aapt once for R and target/resources.ap_, and tells Robolectric where these are.
set -e
t=target
mkdir -p $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
for a in $t/aars/*/*.aar $t/test-aars/*/*.aar; do
  d=${a%/*}; n=${d##*/}; out=$t/classes
  case $a in $t/test-aars/*) [ -d $t/aars/$n ] && continue; out=$t/test-classes;; esac
  unzip -oq $a -d $d
  for j in $d/classes.jar $d/libs/*.jar; do
    if [ -f $j ]; then unzip -oq $j -d $out -x 'META-INF/*'; fi
  done
done
res=
for r in $t/aars/*/res; do res="$res -S $r"; done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res $res \
  --extra-packages android.support.v7.appcompat:android.support.v7.recyclerview:android.support.compat:android.support.coreui:android.support.coreutils:android.support.fragment:android.support.mediacompat:android.support.v4:android.support.graphics.drawable:android.support.graphics.drawable.animated:de.hdodenhof.circleimageview \
  -J $t/generated-sources/r -F $t/resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=bririzo.grouplinksforwhatsapp\n' \
  "$PWD/$t/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > $t/test-classes/com/android/tools/test_config.properties
