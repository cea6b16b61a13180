#!/bin/bash
# Run by maven-antrun-plugin in generate-sources (cwd = project dir) after maven-dependency-plugin
# copied every AAR dependency to target/aar.  $1 = class path of jetifier-processor (antrun's
# maven.plugin.classpath).
#  1. unzip each AAR (old android.support-based ones are jetified first, like Gradle's
#     android.enableJetifier=true); its classes.jar and libs/*.jar are unzipped into target/classes
#  2. aapt compiles src/main/res + every AAR's res/ -> R.java for the app and for each library
#     package, and target/resources.ap_ (binary resources + manifest, read by Robolectric)
#  3. javac compiles the R classes into target/classes
#  4. writes target/test-classes/com/android/tools/test_config.properties for Robolectric
set -euo pipefail
JETIFIER_CP=${1:-}
T=target
FW=/usr/share/android-framework-res/framework-res.apk
# skip when nothing changed since the last successful run (incremental `mvn test`)
if [ -f $T/aapt.stamp ] && [ -z "$(find pom.xml src/main/AndroidManifest.xml src/main/res src/main/assets src/build \
      -newer $T/aapt.stamp -print -quit 2>/dev/null)" ]; then echo "aapt: up to date"; exit 0; fi
rm -rf $T/aar-x $T/r
mkdir -p $T/aar-x $T/r $T/classes $T/test-classes/com/android/tools
res=(-S src/main/res)
pkgs=()
for aar in $T/aar/*.aar; do
  d=$T/aar-x/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  # jetify AARs that use android.support.* classes without shipping any themselves
  # (androidx core keeps a few AIDL classes under android/support/: leave those AARs alone)
  if [ -f "$d/classes.jar" ] && ! unzip -Z1 "$d/classes.jar" | grep -c '^android/support/' >/dev/null &&
     unzip -p "$d/classes.jar" | grep -ac 'android/support/' >/dev/null; then
    echo "jetifying $aar"
    java -cp "$JETIFIER_CP" src/build/Jetify.java "$aar" "$d-jetified.aar"
    rm -rf "$d" && unzip -qo "$d-jetified.aar" -d "$d"
  fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d $T/classes; fi
  done
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  # an R class is needed for each library that references resources (non-empty R.txt)
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
assets=(); if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi
extra=$(IFS=:; echo "${pkgs[*]}")
set -x
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I $FW -J $T/r -F $T/resources.ap_ --extra-packages "$extra"
javac -nowarn -encoding UTF-8 -d $T/classes $(find $T/r -name R.java)
{ set +x; } 2>/dev/null
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.mibetix.jobcard
PROPS
touch $T/aapt.stamp
