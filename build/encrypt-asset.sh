#!/bin/sh
# Writes an asset the way util2.CipherUtils.decryptStream reads it (AES-256-CBC, PKCS#7 padding,
# zero IV, key = SHA-256 of the key text that stands in CipherUtils).
# Usage: build/encrypt-asset.sh build/netconfig.xml src/main/assets/netconfig.xml
set -e
KEY=$(printf '%s' 'YOUR_SECRET_KEY' | openssl dgst -sha256 -hex | sed 's/.*= //')
openssl enc -aes-256-cbc -K "$KEY" -iv 00000000000000000000000000000000 -in "$1" -out "$2"
