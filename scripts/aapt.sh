#!/usr/bin/env bash
# Run by Maven (generate-sources) after dependency:build-classpath wrote target/aars.txt.
# Unpacks every AAR's classes into target/classes, then runs Debian's aapt over src/main/res plus
# every AAR's res: target/resources.ap_ for Robolectric, and R.java for the app and for each
# library whose classes use their own R.
set -euo pipefail
A=target/aars G=target/generated-sources/r
S=(-S src/main/res) P=()
rm -rf $A $G && mkdir -p $A $G target/classes
for aar in $(tr ':' ' ' < target/aars.txt); do
  d=$A/$(basename $aar .aar); unzip -qo $aar -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d target/classes; done
  [ -d $d/res ] && S+=(-S $d/res)
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
  { unzip -p $d/classes.jar || true; } | grep -qa "${p//.//}/R\\$" && P+=($p)
done
if [ ${#S[@]} -gt 2 ]; then
  R=$(ls -d $A/*/res)
  # API 31+ resources name framework symbols that framework-res.apk (API 29) lacks: drop them
  rm -rf $A/*/res/*-v3[1-9]
  # <macro name="x">v</macro> (aapt2 only): inline every @macro/x, then delete the macros
  { grep -ho '<macro name="[^"]*">[^<]*</macro>' $A/*/res/values/values.xml || true; } \
    | sed 's/<macro name="\([^"]*\)">\([^<]*\)<\/macro>/s|@macro\/\1\\([\"<]\\)|\2\\1|g/' > target/macros.sed
  echo '/<macro name=/d' >> target/macros.sed
  find $R -name '*.xml' | xargs sed -i -f target/macros.sed
  find $R -path '*/values*' -name '*.xml' | xargs sed -i \
    -e 's/<id name=/<item type="id" name=/g' \
    -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
    -e 's|<attr name="android:lStar"/>|<attr name="android_lStar" format="float"/>|g' \
    -e 's|<dimen name="\([^"]*\)">\([0-9.]*%\)</dimen>|<item name="\1" type="dimen" format="fraction">\2</item>|g'
  # aapt1 rejects a reference to an id that a later @+id/ in the same file declares
  find $R -name '*.xml' ! -path '*/values*' | xargs sed -i 's/"@id\//"@+id\//g'
fi
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${S[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $G -F target/resources.ap_ \
  ${P:+--extra-packages $(IFS=:; echo "${P[*]}")}
