#!/bin/sh
# Makes R (for the app and each AAR with resources) and the resources .ap_ with Debian's aapt.
# Usage: aapt.sh TARGET_DIR FRAMEWORK_RES_APK   (called by the pom in generate-sources)
set -e
target=$1; framework=$2
cd "$(dirname "$0")/.."
res="-S src/main/res"
pkgs="com.umeng:net.sourceforge.gallarel.wxapi:org.norletra:com.example.cartoon.animation:android.support.v4"
for d in "$target"/aar/x/*/; do
    [ -d "$d/res" ] || continue
    res="$res -S $d/res"
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs="$pkgs:$p"
done
assets=""
[ -d src/main/assets ] && assets="-A src/main/assets"
rm -rf "$target/generated-sources/r"
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" $res $assets \
    --extra-packages "$pkgs" -J "$target/generated-sources/r" -F "$target/resources.ap_"
