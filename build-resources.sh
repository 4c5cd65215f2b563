#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that copy-dependencies put in
# target/aars, puts their classes into target/classes, and has Debian's aapt make R (final ids)
# and the resource apk that Robolectric reads (src/test/resources/.../test_config.properties).
# Usage: build-resources.sh <framework-res.apk>
set -euo pipefail
cd "$(dirname "$0")"
framework=$1
aar_dir=target/aar
mkdir -p "$aar_dir" target/classes target/generated-sources/r
res_args=()
for aar in target/aars/*.aar; do
    name=$(basename "$aar" .aar)
    out=$aar_dir/$name
    if [ ! -d "$out" ] || [ "$aar" -nt "$out" ]; then
        rm -rf "$out"
        mkdir -p "$out"
        (cd "$out" && jar xf "../../../$aar")
        for jar in "$out"/classes.jar "$out"/libs/*.jar; do
            [ -f "$jar" ] && (cd target/classes && jar xf "../../$jar")
        done
        rm -rf target/classes/META-INF
    fi
    [ -d "$out/res" ] && res_args+=(-S "$out/res")
done
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I "$framework" -J target/generated-sources/r -F target/resources.apk \
    --extra-packages android.support.v7.appcompat:android.support.v7.cardview:android.support.v7.recyclerview:android.support.design:android.support.compat:android.support.coordinatorlayout:android.support.mediacompat:android.support.transition:com.afollestad.materialdialogs:me.zhanghai.android.materialprogressbar:com.balysv.materialripple:com.google.android.gms.common:com.google.android.gms.base
