#!/usr/bin/env bash
# Unpacks every AAR that Maven copied to target/aar-files (Maven puts no AAR on a class path: their
# classes go into target/classes), then links the app's res/ with their res/ through Debian's aapt:
# writes R.java for the app, com.gardevia.appslist and each library package with resources, the
# resource apk that Robolectric loads, and com/android/tools/test_config.properties pointing at it.
set -euo pipefail
cd "$(dirname "$0")/.."
mkdir -p target/classes
for file in target/aar-files/*.aar; do
  aar=target/aars/$(basename "$file" .aar)
  mkdir -p "$aar"
  (cd "$aar" && jar xf "$OLDPWD/$file")
  [ -f "$aar/classes.jar" ] && (cd target/classes && jar xf "$OLDPWD/$aar/classes.jar")
done
rm -rf target/classes/META-INF
res_args=()
packages=com.gardevia.appslist
for aar in target/aars/*/; do
  [ -d "$aar/res" ] || continue
  res_args+=(-S "$aar/res")
  packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)"
done
mkdir -p target/generated-sources/r target/classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r --extra-packages "$packages" -F target/resources.ap_
cat > target/classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/target/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.gardevia.videoapp
PROPS
