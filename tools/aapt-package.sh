#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin
# has copied the AAR/apklib files to target/aar-files/{main,test}/ (names prefixed by groupId).
#  1. unzips each to target/aar/<file name>/ and puts the classes.jar (and libs/*.jar)
#     contents into target/classes (test-only AARs: target/test-classes), because Maven puts
#     no AAR on a class path; com.android.support.* AARs: classes only, res not linked;
#     an apklib (sources): its sources are rewritten to AndroidX into
#     target/generated-sources/apklib;
#  2. links src/main/res with every AAR's res/ against the API 29 framework using Debian's
#     aapt 1: target/android/resources.ap_ (Robolectric reads it through
#     com/android/tools/test_config.properties), target/android/R.txt, and in
#     target/generated-sources/aapt the app's R.java plus one R.java per AAR package
#     (made from that AAR's R.txt with the app's ids).
set -euo pipefail
shopt -s nullglob

basedir=${1:?usage: aapt-package.sh <project basedir>}
cd "$basedir"

framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
aapt_bin=${AAPT:-aapt}
manifest=src/main/AndroidManifest.xml
aar_dir=target/aar
gen_dir=target/generated-sources/aapt
apklib_src=target/generated-sources/apklib
out_dir=target/android

command -v "$aapt_bin" >/dev/null || { echo "aapt-package: aapt not found (apt-get install -y aapt android-framework-res)" >&2; exit 1; }
[ -f "$framework" ] || { echo "aapt-package: $framework not found (apt-get install -y android-framework-res)" >&2; exit 1; }

rm -rf "$aar_dir" "$gen_dir" "$apklib_src" "$out_dir"
mkdir -p "$aar_dir" "$gen_dir" "$apklib_src" "$out_dir/symbols" target/classes target/test-classes

# unzip_classes <aar dir> <destination class dir>
unzip_classes() {
  local jar
  for jar in "$1/classes.jar" "$1"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
  done
  return 0
}

for file in target/aar-files/test/*.aar; do
  dir=target/aar-test/$(basename "$file" .aar)
  rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$file" -d "$dir"
  unzip_classes "$dir" target/test-classes
done

res_args=()
asset_args=()
extra_packages=()
for file in target/aar-files/main/*.aar target/aar-files/main/*.apklib; do
  name=$(basename "$file"); name=${name%.*}
  dir=$aar_dir/$name
  mkdir -p "$dir" && unzip -qo "$file" -d "$dir"
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)

  case "$file" in
    */com.android.support.*.aar)
      # Old support library: classes only. Its res would clash with AndroidX core's
      # (same attrs, other formats) and nothing here reads its resources.
      unzip_classes "$dir" target/classes
      continue ;;
    *.apklib)
      # An apklib holds sources, not classes: compile them, with the support-library
      # imports they use rewritten to their AndroidX homes (what Jetifier does to classes).
      cp -r "$dir/src/." "$apklib_src/"
      find "$apklib_src" -name '*.java' -exec sed -i \
        -e 's/android\.support\.v4\.view\.ViewPager/androidx.viewpager.widget.ViewPager/g' \
        -e 's/android\.support\.v4\.view\.PagerAdapter/androidx.viewpager.widget.PagerAdapter/g' \
        -e 's/android\.support\.v4\.view\.MotionEventCompat/androidx.core.view.MotionEventCompat/g' \
        -e 's/android\.support\.v4\.view\.ViewConfigurationCompat/androidx.core.view.ViewConfigurationCompat/g' \
        -e 's/android\.support\.v4\.view\.ViewCompat/androidx.core.view.ViewCompat/g' \
        -e 's/private boolean hasDividerBeforeChildAt/protected boolean hasDividerBeforeChildAt/' {} +
      # (IcsLinearLayout hides a LinearLayout method that the API 35 class makes protected)
      # no R.txt in an apklib: aapt writes a full R for its package (--extra-packages)
      [ -n "$pkg" ] && extra_packages+=("$pkg") ;;
    *)
      unzip_classes "$dir" target/classes
      if [ -n "$pkg" ] && [ -s "$dir/R.txt" ]; then
        cat "$dir/R.txt" >> "$out_dir/symbols/$pkg.txt"
      fi ;;
  esac

  # aapt 1 rejects a format on a reference to a framework attribute inside a
  # declare-styleable (<attr format="float" name="android:alpha"/>, constraintlayout 2.x);
  # aapt 2 accepts it. Drop the format: the framework already defines it.
  if [ -d "$dir/res" ]; then
    find "$dir/res" -path '*/values*/*.xml' -exec \
      sed -i -E 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g' {} +
    if [ -n "$(find "$dir/res" -type f -print -quit)" ]; then
      res_args+=(-S "$dir/res")
    fi
  fi
  [ -d "$dir/assets" ] && asset_args+=(-A "$dir/assets")
done

app_res=()
[ -d src/main/res ] && app_res=(-S src/main/res)
app_assets=()
[ -d src/main/assets ] && app_assets=(-A src/main/assets)

# The app's res/ comes first: among several -S dirs the leftmost wins, and
# --auto-add-overlay lets the later (library) dirs add resources the first one lacks.
"$aapt_bin" package -f -m \
  --auto-add-overlay \
  -M "$manifest" \
  -I "$framework" \
  "${app_res[@]}" "${res_args[@]}" \
  "${app_assets[@]}" "${asset_args[@]}" \
  ${extra_packages:+--extra-packages "$(IFS=:; echo "${extra_packages[*]}")"} \
  -J "$gen_dir" \
  --output-text-symbols "$out_dir" \
  -F "$out_dir/resources.ap_"

# R.java for each AAR package: only the symbols its R.txt lists, with the ids aapt gave them
# in the app's R.txt (what the Android Gradle plugin does). aapt's --extra-packages would
# instead copy the whole app R into every package (much more for javac to compile).
for sym in "$out_dir"/symbols/*.txt; do
  pkg=$(basename "$sym" .txt)
  mkdir -p "$gen_dir/${pkg//.//}"
  awk -v pkg="$pkg" '
    NR == FNR { full[$1 " " $2 " " $3] = $0; next }
    {
      key = $1 " " $2 " " $3
      if (!(key in full) || (key in seen)) next
      seen[key] = 1; type = $2; types[type] = 1
      if ($1 == "int[]") {
        line = full[key]
        body[type] = body[type] "    public static final int[] " $3 " = " substr(line, index(line, "{")) ";\n"
      } else {
        split(full[key], f, " ")
        body[type] = body[type] "    public static final int " $3 " = " f[4] ";\n"
      }
    }
    END {
      print "/* Generated by tools/aapt-package.sh from the AAR R.txt and the app R.txt. */"
      print "package " pkg ";\n\npublic final class R {"
      for (t in types) { print "  public static final class " t " {"; printf "%s", body[t]; print "  }" }
      print "}"
    }' "$out_dir/R.txt" "$sym" > "$gen_dir/${pkg//.//}/R.java"
done

echo "aapt-package: linked $(( ${#res_args[@]} / 2 )) AAR res dirs; R.java for the app and for $(ls "$out_dir"/symbols | wc -l) AAR packages"
