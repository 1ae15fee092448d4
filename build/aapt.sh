#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources (working dir = project base dir).
# Inputs : target/aars-main.txt, target/aars-test.txt  (written by dependency:build-classpath)
# Outputs: AAR classes in target/classes (test-only AARs: target/test-classes),
#          R.java for the app and for every AAR that has resources (target/generated-sources/r),
#          target/resources.apk and the Robolectric test_config.properties.
set -euo pipefail
T=target
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$FW" ] || { echo "need: apt-get install -y aapt android-framework-res" >&2; exit 1; }

APP=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
rm -rf $T/generated-sources/r $T/rtxt
mkdir -p $T/generated-sources/r $T/rtxt
res=(-S src/main/res)
[ -d stubs/res ] && res+=(-S stubs/res)
assets=()
[ -d src/main/assets ] && assets+=(-A src/main/assets)

unpack() { # $1 = .aar path, $2 = where its classes go
  local d=$T/aar/$(basename "$1" .aar)
  if [ ! -f "$d/AndroidManifest.xml" ]; then
    mkdir -p "$d"; unzip -qo "$1" -d "$d"
    # aapt 1 (API 29) rejects three things that aapt2-era AARs contain: <id name=".."/>,
    # a format on an android: attr inside declare-styleable, and @id/x used before @+id/x.
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i \
        -e 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
      find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    fi
  fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do  # an empty jar (22 bytes) makes unzip fail
    if [ -f "$j" ] && [ "$(stat -c%s "$j")" -gt 22 ]; then unzip -qo "$j" -d "$2"; fi
  done
  D=$d
}

main=$(tr ':' '\n' < $T/aars-main.txt)
for aar in $main; do
  unpack "$aar" $T/classes
  [ -d "$D/res" ] && res+=(-S "$D/res")
  [ -d "$D/assets" ] && assets+=(-A "$D/assets")
  # symbols this library's R class needs (R.txt); an old AAR with res/ but no R.txt gets them all
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$D/AndroidManifest.xml" | head -1)
  if [ -f "$D/R.txt" ]; then cat "$D/R.txt" >> "$T/rtxt/$p.want"
  elif [ -n "$(find "$D/res" -type f 2>/dev/null)" ]; then echo ALL >> "$T/rtxt/$p.want"; fi
done
for aar in $(tr ':' '\n' < $T/aars-test.txt); do   # test-only AARs (androidx.test:monitor ...)
  grep -qxF "$aar" <<< "$main" || unpack "$aar" $T/test-classes
done

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -I "$FW" "${res[@]}" "${assets[@]}" \
  -J $T/generated-sources/r --output-text-symbols $T/rtxt -F $T/resources.apk
# the app keeps its own Manifest.java (the custom permissions); aapt's copy of it would clash
rm -f "$T/generated-sources/r/${APP//.//}/Manifest.java"

# An R class for each library package: like aapt --extra-packages, but with only the symbols
# in that AAR's R.txt and the ids from the app's R.txt (far less code for aapt and javac).
for want in $T/rtxt/*.want; do
  p=$(basename "$want" .want)
  [ -s "$want" ] && [ "$p" != "$APP" ] || continue     # no resources: no R class
  grep -qx ALL "$want" && cp $T/rtxt/R.txt "$want"
  f=$T/generated-sources/r/${p//.//}/R.java
  mkdir -p "${f%/*}"
  awk -v pkg="$p" '
    FNR == NR { want[$2 " " $3] = 1; next }
    ($2 " " $3) in want {
      delete want[$2 " " $3]
      v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v)
      body[$2] = body[$2] "    public static final " $1 " " $3 " = " v ";\n"
    }
    END {
      for (k in want) n++     # symbols of older dependency versions that the app no longer has
      if (n) print "note: " pkg ".R: " n " symbols of its R.txt are not in the app" > "/dev/stderr"
      print "package " pkg ";\npublic final class R {"
      for (t in body) printf "  public static final class %s {\n%s  }\n", t, body[t]
      print "}"
    }' "$want" $T/rtxt/R.txt > "$f"
done

mkdir -p $T/test-classes/com/android/tools
B=$(pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$B/$T/resources.apk
android_merged_assets=$B/src/main/assets
android_custom_package=$APP
EOF
