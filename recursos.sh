#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar: their classes go to target/aar-clases, their
# resources are linked with the app's by Debian's aapt, which writes R and the resource apk that
# Robolectric reads (com/android/tools/test_config.properties).
set -e
cd "$(dirname "$0")"
t=$PWD/target
mkdir -p "$t/classes/com/android/tools" "$t/generated-sources/r"
res=() paquetes=()
for a in "$t"/aar/*.aar; do
  d=${a%.aar}
  if [ ! -d "$d" ]; then
    unzip -qo "$a" -d "$d"
    # API 29's framework-res, the newest that aapt reads, lacks the attributes of API 31 and later.
    rm -rf "$d"/res/*-v3[1-9]* "$d"/res/*-v3[1-9]
    # What aapt 1 does not know: <id>, <macro>, format on android: attributes, an id used before it is
    # declared, a dimension in percent, API 31's android:lStar.
    [ -d "$d/res" ] && find "$d/res" -name '*.xml' -print0 | xargs -0 -r perl -0 -i -e '
      @f = @ARGV; %m = ();
      for (@f) { open F, $_; $s = <F>; %m = (%m, $s =~ /<macro name="([^"]+)">([^<]*)<\/macro>/g) }
      for (@f) { open F, $_; $s = <F>; close F;
        $s =~ s/\s*<macro [^>]*>[^<]*<\/macro>//g; 1 while $s =~ s/\@macro\/(\w+)/$m{$1}/g;
        $s =~ s/<id name=/<item type="id" name=/g; $s =~ s/<attr format="[^"]*" name="android:/<attr name="android:/g;
        $s =~ s/"\@id\//"\@+id\//g if /layout/; $s =~ s/(<dimen [^>]*>)[\d.]+%/${1}16dp/g;
        $s =~ s/<attr name="android:lStar"\/>|\s*android:lStar="[^"]*"//g;
        open F, ">", $_; print F $s }'
  fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$t/aar-clases"; fi
  done
  if [ -d "$d/res" ]; then
    res+=(-S "$d/res")
    paquetes+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)")
  fi
done
# Kotlin reads them from aar-clases (see the pom), javac and the tests from classes.
cp -r "$t/aar-clases/." "$t/classes"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${paquetes[*]}")" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" -F "$t/app.ap_"
# androidx.core reads R.styleable.ColorStateListItem_android_lStar: put API 31's attribute (0x01010647) back
# into that styleable, in its sorted place.
find "$t/generated-sources/r" -name R.java -print0 | xargs -0 perl -0 -i -pe '
  s/(ColorStateListItem = \{\s*0x010101a5, 0x0101031f,)/$1 0x01010647,/;
  s/(ColorStateListItem_alpha = )2;/${1}3;/; s/(ColorStateListItem_lStar = )3;/${1}4;\n        public static final int ColorStateListItem_android_lStar = 2;/'
cat > "$t/classes/com/android/tools/test_config.properties" <<FIN
android_resource_apk=$t/app.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=tracking.systems.mexico
FIN
