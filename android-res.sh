#!/bin/bash
# Unpacks the AARs that copy-dependencies put in target/aar: their classes into target/classes
# (Robolectric's own androidx ones into target/test-classes), their res beside the app's for aapt,
# which makes R and the resource package; then tells Robolectric where the manifest and package are.
set -e
cd "$(dirname "$0")"
res=(-S src/main/res)
packages=
for aar in target/aar/*.aar; do
  dir=${aar%.aar}
  unzip -qo "$aar" -d "$dir"
  case $aar in
    */androidx.*) classes=target/test-classes ;;
    *) classes=target/classes
       res+=(-S "$dir/res")
       packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml") ;;
  esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$classes"; fi
  done
done
mkdir -p target/generated-sources/r target/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
  -F target/vidzo.ap_ --extra-packages "${packages#:}"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.privavan.Vidzo\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/target/vidzo.ap_" > target/test-classes/com/android/tools/test_config.properties
