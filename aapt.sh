#!/bin/bash
# Makes R.java and the resource package from src/main/res and the unpacked AARs, and puts the AARs' classes on the classpath.
set -e
T=target; mkdir -p $T/generated-sources/r $T/classes $T/test-classes/com/android/tools
S=""; P=""
for a in $T/aar/*.aar; do d=${a%.aar}; [ -d "$d" ] && continue; unzip -qo "$a" -d "$d"
  # aapt reads <id name=".."/> only as <item type="id" name=".."/>
  [ -d "$d/res" ] && find "$d/res" -name "*.xml" -path "*values*" -exec sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' {} +
done
for d in $T/aar/*/; do
  [ -d "$d/res" ] && S="$S -S $d/res"
  [ -f "$d/classes.jar" ] && (cd $T/classes && unzip -qo "../../$d/classes.jar" -x 'META-INF/*' 2>/dev/null)
  if [ -f "$d/AndroidManifest.xml" ] && [ -d "$d/res" ]; then p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1); P="$P:$p"; fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${P#:}" -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.gardeno.insurance
P
