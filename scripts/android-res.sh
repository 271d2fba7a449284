#!/bin/sh
# Called by exec-maven-plugin in generate-sources:  sh scripts/android-res.sh <basedir> <build dir>
# 1. unpacks the AARs that maven-dependency-plugin copied to target/aar-files/{main,test}
# 2. puts their classes.jar (+ libs/*.jar) on the class paths: target/classes, target/test-classes
# 3. runs aapt over the app's res with every main AAR's res as an overlay, generating R.java for the
#    app and (--extra-packages) for each library package, and the resource apk Robolectric reads.
set -eu
base=$1; out=$2
fw=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$fw" ] || { echo "$fw missing: apt-get install android-framework-res" >&2; exit 1; }

unpack() { # $1 = main|test, $2 = where classes go
  mkdir -p "$2"
  for f in "$out/aar-files/$1"/*.aar; do
    [ -e "$f" ] || continue
    d="$out/aar/$1/$(basename "$f" .aar)"
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      # exit 11: nothing left once META-INF is excluded (support-v4's classes.jar); 2>/dev/null: jars without META-INF warn
      if [ -f "$j" ]; then unzip -qqo "$j" -x 'META-INF/*' -d "$2" 2>/dev/null || [ $? -eq 11 ]; fi
    done
  done
}
unpack main "$out/classes-aar"
mkdir -p "$out/classes"; cp -R "$out/classes-aar/." "$out/classes/"
unpack test "$out/test-classes"

gen="$out/generated-sources/r"; rm -rf "$gen"; mkdir -p "$gen"
set -- aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -I "$fw" \
  -J "$gen" -F "$out/app-resources.ap_" -S "$base/src/main/res"
if [ -d "$base/src/main/assets" ]; then set -- "$@" -A "$base/src/main/assets"; fi
for d in "$out"/aar/main/*/; do
  if [ -d "${d}res" ]; then set -- "$@" -S "${d}res"; fi
done
pkgs=$( (sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out"/aar/main/*/AndroidManifest.xml;
  printf '%s\n' com.zalrezo.mobileanjian.connection com.evvario.permission com.zalrezo.syterex com.zalrezo.remotedebugging) | sort -u | paste -sd: -)
if [ -n "$pkgs" ]; then set -- "$@" --extra-packages "$pkgs"; fi
echo "$@" > "$out/aapt-command.txt"
"$@"
