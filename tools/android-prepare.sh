#!/usr/bin/env bash
# Build step (generate-sources): unpacks the AARs that Maven copied to target/aars, puts their
# classes into target/classes, and runs aapt over the app's and the AARs' resources to make R
# classes and target/resources.ap_, then writes Robolectric's test_config.properties.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
t="$root/target"
mkdir -p "$t/classes" "$t/unpacked" "$t/generated-sources/r" "$t/classes/com/android/tools"
res_args=()
pkgs=()
for aar in "$t"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$t/unpacked/$name"
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir"; mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -qq -o "$jar" -d "$t/classes" -x 'META-INF/*' >/dev/null || [ $? -eq 11 ]; fi
        done
    fi
    # Amplitude's optional event explorer layouts use forward id references that aapt 1 rejects;
    # the app uses none of its resources.
    case "$name" in com.amplitude.*) continue ;; esac
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        [ -n "$pkg" ] && pkgs+=("$pkg")
    fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
aapt package -f -m --auto-add-overlay \
    -M "$root/src/main/AndroidManifest.xml" \
    -S "$root/src/main/res" "${res_args[@]}" "${assets[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$t/generated-sources/r" --extra-packages "$extra" \
    -F "$t/resources.ap_"
{
    echo "android_resource_apk=$t/resources.ap_"
    echo "android_merged_manifest=$root/src/main/AndroidManifest.xml"
    echo "android_custom_package=com.daldarix.playerapp"
    [ -d "$root/src/main/assets" ] && echo "android_merged_assets=$root/src/main/assets"
} > "$t/classes/com/android/tools/test_config.properties"
