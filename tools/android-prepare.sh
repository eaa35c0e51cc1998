#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs and the apklib that
# maven-dependency-plugin copied to target/android-libs, puts their classes into
# target/classes, and runs Debian's aapt on the app's and the libraries' res to make R
# and the resource package that Robolectric loads.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t="${1:-$base/target}"
libs="$t/android-libs"; ex="$t/android-libs-unpacked"
mkdir -p "$ex" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/generated-sources/apklib"
res_args=(); pkgs=()
for f in "$libs"/*.aar "$libs"/*.apklib; do
  [ -e "$f" ] || continue
  d="$ex/$(basename "$f")"
  if [ ! -d "$d" ]; then mkdir -p "$d"; unzip -q -o "$f" -d "$d"; fi
  if [ -f "$d/classes.jar" ]; then unzip -q -o "$d/classes.jar" -d "$t/classes" -x "META-INF/*" 2>/dev/null || true; fi
  if [ -d "$d/src" ]; then cp -r "$d/src/." "$t/generated-sources/apklib/"; fi
  # ViewPagerIndicator 2.4.1 narrows a method that newer android.jar makes protected.
  ics="$t/generated-sources/apklib/com/viewpagerindicator/IcsLinearLayout.java"
  [ -f "$ics" ] && sed -i 's/private boolean hasDividerBeforeChildAt/protected boolean hasDividerBeforeChildAt/' "$ics"
  # Stand-in addition to outside code: the served IconPageIndicator has no setIconSpace(px),
  # which the app calls; this adds it (padding on each side of every icon).
  ipi="$t/generated-sources/apklib/com/viewpagerindicator/IconPageIndicator.java"
  [ -f "$ipi" ] && ! grep -q setIconSpace "$ipi" && sed -i \
    -e 's/^    private int mSelectedIndex;/&\n    private int mIconSpace;\n\n    public void setIconSpace(int space) {\n        mIconSpace = space;\n    }/' \
    -e 's/^            mIconsLayout.addView(view);/            view.setPadding(mIconSpace, 0, mIconSpace, 0);\n&/' "$ipi"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  if [ -f "$d/AndroidManifest.xml" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
# Robolectric's test runtime wants androidx.test:monitor's classes (an AAR it brings).
mon=$(ls ~/.m2/repository/androidx/test/monitor/*/monitor-*.aar 2>/dev/null | sort | tail -1 || true)
if [ -n "$mon" ]; then
  mkdir -p "$ex/monitor"; unzip -q -o "$mon" classes.jar -d "$ex/monitor"
  unzip -q -o "$ex/monitor/classes.jar" -d "$t/test-classes" -x 'META-INF/*'
fi
extra=$(IFS=:; echo "${pkgs[*]:-}")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  $( [ -d "$base/src/main/assets" ] && echo -A "$base/src/main/assets" ) \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" -F "$t/resources.ap_" ${extra:+--extra-packages "$extra"}
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=com.renvoto.guoshantang
PROPS
