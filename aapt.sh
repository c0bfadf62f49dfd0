#!/usr/bin/env bash
# Run by the build in target/: unpacks the AARs' classes onto the class paths, has Debian's aapt make
# R and the resource apk, and points Robolectric at them. $1 is the project folder.
set -e
base=$1
unpack() {
    for a in aars/$1/*.aar; do
        d=aar/$(basename "$a" .aar)
        mkdir -p "$d"
        unzip -qo "$a" -d "$d"
        for j in "$d"/classes.jar "$d"/libs/*.jar; do
            if [ -f "$j" ]; then unzip -qo "$j" -d "$2" -x 'META-INF/*'; fi
        done
    done
}
mkdir -p classes test-classes/com/android/tools generated-sources/r
unpack main classes
unpack test test-classes

res=""
pkgs=""
for a in aars/main/*.aar; do
    d=aar/$(basename "$a" .aar)
    if [ -d "$d/res" ]; then res="$res -S $d/res"; fi
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk -S "$base/src/main/res" $res \
    -J generated-sources/r --extra-packages "${pkgs#:}" -F resources.ap_

printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.quamevo.kopmm\n' \
    "$PWD/resources.ap_" "$base/src/main/AndroidManifest.xml" > test-classes/com/android/tools/test_config.properties
