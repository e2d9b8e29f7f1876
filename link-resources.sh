#!/usr/bin/env bash
# Build step run by Maven: unpacks the AARs' classes into target/classes, links their resources and
# the app's with aapt2 into resources.ap_ and R classes, and points Robolectric at the result.
set -e
t=target
rm -rf $t/aar-x $t/res $t/r
mkdir -p $t/aar-x $t/res $t/r $t/classes/com/android/tools
libs=() pkgs=()
for a in $t/aar/*.aar; do
  n=$(basename "$a" .aar) d=$t/aar-x/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d $t/classes; fi
  if [ -d "$d/res" ]; then
    aapt2 compile --dir "$d/res" -o $t/res/$n.zip
    libs+=($t/res/$n.zip)
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    # androidx.cardview keeps the R class that the sources hold.
    if [ "$p" != androidx.cardview ]; then pkgs+=($p); fi
  fi
done
aapt2 compile --dir src/main/res -o $t/res/app.zip
aapt2 link -o $t/classes/resources.ap_ -I /usr/share/android-framework-res/framework-res.apk \
  --manifest src/main/AndroidManifest.xml --auto-add-overlay "${libs[@]}" -R $t/res/app.zip \
  --java $t/r --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=labs.emeraldys.stories\n' \
  "$PWD/$t/classes/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > $t/classes/com/android/tools/test_config.properties
