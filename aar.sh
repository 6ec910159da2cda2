# Called by pom.xml with every AAR of the build: unpacks each, puts its classes in target/classes
# and links its resources with the app's into target/app.apk and the R classes in target/gen.
set -e
n=0 S= P=
mkdir -p target/aar target/gen
for a; do
    n=$((n + 1)) d=target/aar/$n
    unzip -qo "$a" -d $d
    [ ! -f $d/classes.jar ] || unzip -qo $d/classes.jar -d target/classes
    [ ! -d $d/res ] || S="$S -S $d/res"
    [ ! -s $d/R.txt ] || P="$P:$(grep -o 'package="[^"]*' $d/AndroidManifest.xml | cut -d'"' -f2)"
done
aapt package -f -m --auto-add-overlay --extra-packages ${P#:} -M src/main/AndroidManifest.xml \
    -S src/main/res $S -I /usr/share/android-framework-res/framework-res.apk -J target/gen -F target/app.apk
