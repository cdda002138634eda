#!/usr/bin/env bash
# Runs in Maven's initialize phase, after the AARs are copied into target/aar: puts their
# classes into target/classes, where javac and the tests find them, has Debian's aapt make R for
# the app and each library package and the resources apk, and tells Robolectric where it is.
set -euo pipefail
cd "$(dirname "$0")/.."
aar=target/aar
mkdir -p target/classes
res=() packages=()
(cd target/test-aar && jar xf monitor.aar classes.jar)
for file in "$aar"/*.aar; do
    dir=${file%.aar}
    mkdir -p "$dir" && (cd "$dir" && jar xf "../$(basename "$file")")
    [ -f "$dir/classes.jar" ] && (cd target/classes && jar xf "../../$dir/classes.jar")
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
rm -rf target/classes/META-INF
mkdir -p target/generated-sources/r target/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J target/generated-sources/r -F target/resources.ap_
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/target/resources.ap_
android_custom_package=alberen.maaleadummim
PROPS
